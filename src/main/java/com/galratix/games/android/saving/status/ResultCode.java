/*
 * Maps each result category to an integer status code, fixed per constant through the private
 * constructor and read back with getStatusCode; for example, BadInputError.getStatusCode() returns
 * 400.
 */
package com.galratix.games.android.saving.status;

/**
 * レスポンスステータスコード.
 */
public enum ResultCode
{
    /** 成功時のステータスコード */
    Success(200),

    /** 不正入力エラー時のステータスコード */
    BadInputError(400),

    /** 内部エラー時のステータスコード */
    InternalError(500),

    /** 認証エラー時のステータスコード */
    AuthenticationError(503);

    /** ステータスコード */
    private final int statusCode;

    /**
     * インスタンス生成.
     *
     * @param statusCode ステータスコード
     */
    private ResultCode(final int statusCode)
    {
        this.statusCode = statusCode;
    }

    /**
     * ステータスコードを取得する.
     *
     * @return ステータスコードの値
     */
    public int getStatusCode()
    {
        return this.statusCode;
    }
}
