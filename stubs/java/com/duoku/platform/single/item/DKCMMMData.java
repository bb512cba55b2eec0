// Stand-in for the Baidu DuoKu SDK's operator billing data.
package com.duoku.platform.single.item;

public class DKCMMMData {
}
