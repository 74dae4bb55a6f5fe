package com.torteren.replacement.assistant.view.pwd;

/**
 * Results of PasswordNumberView once the full number of digits is entered.
 */
public interface PasswordViewListener {
    /**
     * 输入与本地密码一致
     */
    void onSuccess(String password);

    /**
     * 输入与本地密码不一致
     */
    void onFail(String password);

    /**
     * 设置模式下输入完成
     */
    void onSet(String password);
}
