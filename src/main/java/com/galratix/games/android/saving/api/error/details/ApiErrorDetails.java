package com.galratix.games.android.saving.api.error.details;

import java.io.Serializable;

/**
 * APIエラー詳細レスポンスクラス.
 */
public class ApiErrorDetails implements Serializable
{

}
