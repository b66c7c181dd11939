// 替身: 代替 MSA 移动安全联盟 SDK 1.0.25 的 com.bun.miitmdid.interfaces.IdSupplier.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
