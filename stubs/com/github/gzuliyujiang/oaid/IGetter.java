// 替身: 代替 OAID 开源库的 com.github.gzuliyujiang.oaid.IGetter 回调接口.
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
