/* Stand-in for the game's native library (cocos2d-x C++ side): the JNI half of PPSystemFunction. */
#include <jni.h>

static jobject systemFunction;

JNIEXPORT void JNICALL Java_com_common_android_systemfunction_PPSystemFunction_nativeInit(JNIEnv *env, jobject self) {
    if (systemFunction) (*env)->DeleteGlobalRef(env, systemFunction);
    systemFunction = (*env)->NewGlobalRef(env, self);
}

JNIEXPORT void JNICALL Java_com_common_android_systemfunction_PPSystemFunction_nativeDestroy(JNIEnv *env, jobject self) {
    if (systemFunction) (*env)->DeleteGlobalRef(env, systemFunction);
    systemFunction = NULL;
}

JNIEXPORT void JNICALL Java_com_common_android_systemfunction_PPSystemFunction_nativeOnRatingResult(JNIEnv *env, jobject self) {
    if (!systemFunction) return;
    jclass cls = (*env)->GetObjectClass(env, systemFunction);
    jmethodID makeToast = (*env)->GetMethodID(env, cls, "makeToast", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, systemFunction, makeToast, (*env)->NewStringUTF(env, "Thanks for rating!"));
}
