/*
 * Brings up the SDK's background services in stages. start initializes config, the HTTP queue and
 * modules, then logs in. Only a successful login starts push, stats, the service registry and any
 * enabled plugins; a failed login leaves all of them stopped.
 */
package com.zeus.sdk.server;

import android.content.Context;

import com.zeus.sdk.DataCallback;
import com.zeus.sdk.core.config.ConfigManager;
import com.zeus.sdk.core.net.HttpQueue;
import com.zeus.sdk.server.account.LoginManager;
import com.zeus.sdk.server.account.LoginResult;
import com.zeus.sdk.server.registry.ServiceRegistry;
import com.zeus.sdk.server.service.PushService;
import com.zeus.sdk.server.service.StatService;
import com.zeus.sdk.server.service.module.ModuleManager;
import com.zeus.sdk.server.service.plugin.PluginInitializer;
import com.zeus.sdk.server.service.plugin.PluginManager;
import com.zeus.sdk.tools.LogUtils;

public class ServiceStarter {

    private static final String TAG = ServiceStarter.class.getName();

    private Context context;

    private PushService pushService;

    private StatService statService;

    public ServiceStarter(Context context) {
        // Keeps the application context instead of the one passed in, so the services created here
        // don't hold an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Config, network queue and modules are set up in this order before login begins.
     */
    public void start() {

        // 初始化配置服务
        ConfigManager.getInstance().init();

        // 初始化联网服务
        HttpQueue.getInstance().init(context);

        // 初始化模块
        ModuleManager.getInstance().init(context);

        // 登录
        login();
    }

    /**
     * 登录, 成功后启动各项服务
     */
    private void login() {
        try {
            // An exception thrown while starting the login is caught and logged. On a failure
            // callback the services are simply not started.
            LoginManager.login(context, new DataCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    LogUtils.i(TAG, "Log in success");
                    startServices();
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    LogUtils.e(TAG, "Log in failed, Do nothing");
                }
            });
        } catch (Exception e) {
            LogUtils.e(TAG, "Exception", e);
        }
    }

    /**
     * 登录成功后启动
     */
    private void startServices() {

        LogUtils.i(TAG, "Start yunbu service");

        // Both services get the shared application context. Push starts before stats, and the
        // registry starts after both.
        statService = new StatService(context);
        pushService = new PushService(context);

        // 启动push服务
        pushService.start();

        // 启动数据分析服务
        statService.start();

        ServiceRegistry.start(context);

        // 初始化插件
        initPlugins();
    }

    /**
     * 初始化插件
     */
    private void initPlugins() {
        // Each plugin component is set up only if it reports itself enabled; the two are checked
        // separately.
        PluginManager manager = PluginManager.getInstance();
        if (manager.isEnabled()) {
            manager.init(context);
        }

        PluginInitializer initializer = PluginInitializer.getInstance();
        if (initializer.isEnabled()) {
            initializer.init(context);
        }
    }
}
