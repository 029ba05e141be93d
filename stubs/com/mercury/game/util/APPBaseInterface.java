/*
 * Stand-in for the Mercury plugin's callback interface: the nine answers GameActivity passes on
 * to Unity.
 */
package com.mercury.game.util;

public interface APPBaseInterface {
    void PurchaseSuccessCallBack(String userData);

    void PurchaseFailedCallBack(String userData);

    void LoginSuccessCallBack(String userData);

    void LoginCancelCallBack(String userData);

    void AdLoadSuccessCallBack(String userData);

    void AdLoadFailedCallBack(String userData);

    void AdShowSuccessCallBack(String userData);

    void AdShowFailedCallBack(String userData);

    void onFunctionCallBack(String userData);
}
