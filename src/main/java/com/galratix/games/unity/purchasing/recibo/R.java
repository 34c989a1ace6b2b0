package com.galratix.games.unity.purchasing.recibo;

/**
 * DMMゲームズ用リソースです。
 */
public final class R {
    private R() {
        // Do nothing.
    }

    /**
     * 色のリソースです。
     */
    public static final class color {
        /** 背景色です。 */
        public static final int dmm_games_billing_background_color = 2130837517;

        /** ネガティブボタンの背景色です。 */
        public static final int dmm_games_billing_button_negative = 2130837518;

        /** ネガティブボタン選択時の背景色です。 */
        public static final int dmm_games_billing_button_negative_selected = 2130837519;

        /** ポジティブボタンの背景色です。 */
        public static final int dmm_games_billing_button_positive = 2130837520;

        /** ポジティブボタン選択時の背景色です。 */
        public static final int dmm_games_billing_button_positive_selected = 2130837521;

        /** 前景色です。 */
        public static final int dmm_games_billing_text_foreground = 2130837522;

        /** リンクの色です。*/
        public static final int dmm_games_billing_text_link = 2130837523;

        /** 通知文字色です。 */
        public static final int dmm_games_billing_text_notify = 2130837524;

        /** サブメッセージの色。 */
        public static final int dmm_games_billing_text_secondary = 2130837525;

        /** 選択時の文字色です。 */
        public static final int dmm_games_billing_text_selected = 2130837526;

        /**
         * リソースインスタンスを生成します。
         */
        private color() {
            // Do nothing.
        }
    }

    /**
     * 大きさのリソースです。
     */
    public static final class dimen {
        /** 所持ポイント表示のフォントサイズです。 */
        public static final int dmm_games_billing_balance_font = 2130903047;

        /** 小ボタンのフォントサイズです。 */
        public static final int dmm_games_billing_button_font_small = 2130903048;

        /** ボタンの幅です。 */
        public static final int dmm_games_billing_button_width = 2130903049;

        /** 課金ポイント表示のフォントサイズです。 */
        public static final int dmm_games_billing_charge_font = 2130903050;

        /** 完了メッセージのフォントサイズです。 */
        public static final int dmm_games_billing_complete_font = 2130903051;

        /** デフォルトのマージン量です。 */
        public static final int dmm_games_billing_default_margin = 2130903052;

        /** ダイアログボタンの高さです。 */
        public static final int dmm_games_billing_dialog_button_height = 2130903053;

        /** エラーダイアログのボタンの幅です。 */
        public static final int dmm_games_billing_dialog_error_button_width = 2130903054;

        /** ダイアログの高さです。 */
        public static final int dmm_games_billing_dialog_height = 2130903055;

        /** ダイアログロゴの高さです。 */
        public static final int dmm_games_billing_dialog_logo_height = 2130903056;

        /** ダイアログのマージン量です。 */
        public static final int dmm_games_billing_dialog_margin = 2130903057;

        /** ダイアログの大きめのマージン量です。 */
        public static final int dmm_games_billing_dialog_margin_large = 2130903058;

        /** ダイアログの小さめのマージン量です。 */
        public static final int dmm_games_billing_dialog_margin_small = 2130903059;

        /** ダイアログのパディング(余白)です。 */
        public static final int dmm_games_billing_dialog_padding = 2130903060;

        /** プログレスの高さです。 */
        public static final int dmm_games_billing_dialog_progress_height = 2130903061;

        /** プログレスの幅です。 */
        public static final int dmm_games_billing_dialog_progress_width = 2130903062;

        /** ダイアログサイズです。 */
        public static final int dmm_games_billing_dialog_size = 2130903063;

        /** ダイアログの幅です。 */
        public static final int dmm_games_billing_dialog_width = 2130903064;

        /** 完了アイコンのサイズです。 */
        public static final int dmm_games_billing_icon_complete_size = 2130903065;

        /** アイコンマージンです。 */
        public static final int dmm_games_billing_icon_margin = 2130903066;

        /** アイコンサイズです。 */
        public static final int dmm_games_billing_icon_size = 2130903067;

        /** ロゴマージンです。 */
        public static final int dmm_games_billing_logo_margin = 2130903068;

        /** ロゴ幅です。 */
        public static final int dmm_games_billing_logo_width = 2130903069;

        /** 価格のフォントサイズです。 */
        public static final int dmm_games_billing_price_font = 2130903070;

        /** プログレスの高さです。 */
        public static final int dmm_games_billing_progress_height = 2130903071;

        /** available文字列の文字サイズです。 */
        public static final int dmm_games_billing_text_size_available = 2130903072;

        /** ボタン文字の大きさです。 */
        public static final int dmm_games_billing_text_size_button = 2130903073;

        /** チャージ文字の大きさです。 */
        public static final int dmm_games_billing_text_size_charge = 2130903074;

        /** 確認文字の大きさです。 */
        public static final int dmm_games_billing_text_size_confirm = 2130903075;

        /** エラー文字の大きさです。 */
        public static final int dmm_games_billing_text_size_error = 2130903076;

        /** エラー見出しの文字の大きさです。 */
        public static final int dmm_games_billing_text_size_error_caption = 2130903077;

        /** legal commerce リンクの文字サイズです。 */
        public static final int dmm_games_billing_text_size_link_regal_commerce = 2130903078;

        /** 補助文字の大きさです。 */
        public static final int dmm_games_billing_text_size_postfix = 2130903079;

        /** 価格文字の大きさです。 */
        public static final int dmm_games_billing_text_size_price = 2130903080;

        /** 不足文字の大きさです。 */
        public static final int dmm_games_billing_text_size_shortage = 2130903081;

        /**
         * リソースインスタンスを生成します。
         */
        private dimen() {
            // Do nothing.
        }
    }

    /**
     * 画像のリソースです。
     */
    public static final class drawable {
        /** ダイアログボタンのバック(ネガティブ)です。 */
        public static final int dmm_games_billing_dialog_button_negative = 2130968600;

        /** ダイアログボタンのバック(ポジティブ)です。 */
        public static final int dmm_games_billing_dialog_button_positive = 2130968601;

        /** 完了アイコンです。 */
        public static final int dmm_games_billing_dialog_complete = 2130968602;

        /** DMMゲームズのロゴです。 */
        public static final int dmm_games_ic_logo = 2130968603;

        /**
         * リソースインスタンスを生成します。
         */
        private drawable() {
            // Do nothing.
        }
    }

    /**
     * IDのリソースです。
     */
    public static final class id {
        /** 所持ポイントを表示するテキストのIDです。 */
        public static final int dmm_games_billing_dialog_buy_balance = 2131034165;

        /** 購入画面のボタン領域のIDです。 */
        public static final int dmm_games_billing_dialog_buy_button = 2131034166;

        /** 「課金ポイント」を表示するテキストのIDです。 */
        public static final int dmm_games_billing_dialog_buy_charge = 2131034167;

        /** legal commerce 表示のIDです。 */
        public static final int dmm_games_billing_dialog_buy_legal_commerce = 2131034168;

        /** legal commerce (DMM) 表示のIDです。 */
        public static final int dmm_games_billing_dialog_buy_legal_commerce_dmm = 2131034169;

        /** 購入画面のネガティブボタンのIDです。 */
        public static final int dmm_games_billing_dialog_buy_negative = 2131034170;

        /** 購入画面のポジティブボタンのIDです。 */
        public static final int dmm_games_billing_dialog_buy_positive = 2131034171;

        /** 購入金額などを表示する領域のIDです。*/
        public static final int dmm_games_billing_dialog_buy_price_area = 2131034172;

        /** 完了表示のIDです。 */
        public static final int dmm_games_billing_dialog_complete = 2131034173;

        /** 確認画面の所持ポイントを表示するテキストのIDです。 */
        public static final int dmm_games_billing_dialog_confirm_balance = 2131034174;

        /** 確認画面のボタン領域のIDです。 */
        public static final int dmm_games_billing_dialog_confirm_button = 2131034175;

        /** 確認画面のネガティブボタンのIDです。 */
        public static final int dmm_games_billing_dialog_confirm_negative = 2131034176;

        /** 確認画面のポジティブボタンのIDです。 */
        public static final int dmm_games_billing_dialog_confirm_positive = 2131034177;

        /** 確認画面のテキストのIDです。 */
        public static final int dmm_games_billing_dialog_confirm_text = 2131034178;

        /** エラーメッセージを表示するエリアのIDです。 */
        public static final int dmm_games_billing_dialog_error_message = 2131034179;

        /** エラー画面のネガティブボタンのIDです。 */
        public static final int dmm_games_billing_dialog_error_negative = 2131034180;

        /** メインアイコンのIDです。 */
        public static final int dmm_games_billing_dialog_icon = 2131034181;

        /** ロゴ画像のIDです。 */
        public static final int dmm_games_billing_dialog_logo = 2131034182;

        /** メンテナンス画面のボタン領域のIDです。 */
        public static final int dmm_games_billing_dialog_maintenance_button = 2131034183;

        /** メンテナンス画面のメッセージのIDです。 */
        public static final int dmm_games_billing_dialog_maintenance_message = 2131034184;

        /** メンテナンス画面のネガティブボタンのIDです。 */
        public static final int dmm_games_billing_dialog_maintenance_negative = 2131034185;

        /** メンテナンス画面のポジティブボタンのIDです。 */
        public static final int dmm_games_billing_dialog_maintenance_positive = 2131034186;

        /** 購入画面のルートviewのIDです。 */
        public static final int dmm_games_billing_dialog_parts_buy = 2131034187;

        /** 購入画面のテキストのIDです。 */
        public static final int dmm_games_billing_dialog_parts_buy_text = 2131034188;

        /** 完了画面のルートviewのIDです。 */
        public static final int dmm_games_billing_dialog_parts_complete = 2131034189;

        /** 確認画面のルートviewのIDです。 */
        public static final int dmm_games_billing_dialog_parts_confirm = 2131034190;

        /** 確認画面のテキストのIDです。 */
        public static final int dmm_games_billing_dialog_parts_confirm_text = 2131034191;

        /** エラー画面のルートviewのIDです。 */
        public static final int dmm_games_billing_dialog_parts_error = 2131034192;

        /** エラー画面のテキストのIDです。 */
        public static final int dmm_games_billing_dialog_parts_error_text = 2131034193;

        /** メンテナンス画面のルートviewのIDです。 */
        public static final int dmm_games_billing_dialog_parts_maintenance = 2131034194;

        /** メンテナンス画面のテキストのIDです。 */
        public static final int dmm_games_billing_dialog_parts_maintenance_text = 2131034195;

        /** プログレス画面のルートviewのIDです。 */
        public static final int dmm_games_billing_dialog_parts_progress = 2131034196;

        /** リトライエラー画面のルートviewのIDです。 */
        public static final int dmm_games_billing_dialog_parts_retry_error = 2131034197;

        /** リトライエラー画面のテキストのIDです。 */
        public static final int dmm_games_billing_dialog_parts_retry_error_text = 2131034198;

        /** 不足画面のルートviewのIDです。 */
        public static final int dmm_games_billing_dialog_parts_shortage = 2131034199;

        /** 不足画面のテキストのIDです。 */
        public static final int dmm_games_billing_dialog_parts_shortage_text = 2131034200;

        /** ポイント表示のIDです。*/
        public static final int dmm_games_billing_dialog_point = 2131034201;

        /** プログレスのIDです。 */
        public static final int dmm_games_billing_dialog_progress = 2131034202;

        /** リトライエラー画面のボタン領域のIDです。 */
        public static final int dmm_games_billing_dialog_retry_error_button = 2131034203;

        /** リトライエラー画面のエラーメッセージを表示するエリアのIDです。 */
        public static final int dmm_games_billing_dialog_retry_error_message = 2131034204;

        /** リトライエラー画面のネガティブボタンのIDです。 */
        public static final int dmm_games_billing_dialog_retry_error_negative = 2131034205;

        /** リトライエラー画面のポジティブボタンのIDです。 */
        public static final int dmm_games_billing_dialog_retry_error_positive = 2131034206;

        /** 不足画面のボタン領域のIDです。 */
        public static final int dmm_games_billing_dialog_shortage_button = 2131034207;

        /** 不足画面のネガティブボタンのIDです。 */
        public static final int dmm_games_billing_dialog_shortage_negative = 2131034208;

        /** 不足画面のポジティブボタンのIDです。 */
        public static final int dmm_games_billing_dialog_shortage_positive = 2131034209;

        /** 不足画面のテキストのIDです。 */
        public static final int dmm_games_billing_dialog_shortage_text = 2131034210;

        /**
         * リソースインスタンスを生成します。
         */
        private id() {
            // Do nothing.
        }
    }

    /**
     * レイアウトのリソースです。
     */
    public static final class layout {
        /** ダイアログのレイアウトです。 */
        public static final int dmm_games_billing_dialog = 2131165185;

        /** 完了のレイアウトです。 */
        public static final int dmm_games_billing_dialog_parts_complete = 2131165186;

        /** 確認のレイアウトです。 */
        public static final int dmm_games_billing_dialog_parts_confirm = 2131165187;

        /** エラーのレイアウトです。 */
        public static final int dmm_games_billing_dialog_parts_error = 2131165188;

        /** メンテナンスのレイアウトです。 */
        public static final int dmm_games_billing_dialog_parts_maintenance = 2131165189;

        /** 購入のレイアウトです。 */
        public static final int dmm_games_billing_dialog_parts_order = 2131165190;

        /** ポイントのレイアウトです。 */
        public static final int dmm_games_billing_dialog_parts_point = 2131165191;

        /** プログレスのレイアウトです。 */
        public static final int dmm_games_billing_dialog_parts_progress = 2131165192;

        /** リトライエラーのレイアウトです。 */
        public static final int dmm_games_billing_dialog_parts_retry_error = 2131165193;

        /** 不足のレイアウトです。 */
        public static final int dmm_games_billing_dialog_parts_shortage = 2131165194;

        /**
         * リソースインスタンスを生成します。
         */
        private layout() {
            // Do nothing.
        }
    }

    /**
     * 文字のリソースです。
     */
    public static final class string {
        /** dmm_games の文字列です。 */
        public static final int dmm_games = 2131361817;

        /** android_linkage_pref の文字列です。 */
        public static final int dmm_games_android_linkage_pref = 2131361818;

        /** アプリケーションキーのファイル名です。 */
        public static final int dmm_games_application_key_file_name = 2131361819;

        /** 認証に利用するプリファレンスの名前です。 */
        public static final int dmm_games_auth_preference_name = 2131361820;

        /** 「所持ポイント」を表す文字列です。 */
        public static final int dmm_games_billing_dialog_balance = 2131361821;

        /** 購入ボタンを表す文字列です。 */
        public static final int dmm_games_billing_dialog_button_buy = 2131361822;

        /** キャンセルボタンを表す文字列です。 */
        public static final int dmm_games_billing_dialog_button_cancel = 2131361823;

        /** チャージボタンを表す文字列です。 */
        public static final int dmm_games_billing_dialog_button_charge = 2131361824;

        /** 更新ボタンを表す文字列です。 */
        public static final int dmm_games_billing_dialog_button_refresh = 2131361825;

        /** 購入画面のネガティブボタンを表す文字列です。 */
        public static final int dmm_games_billing_dialog_buy_negative = 2131361826;

        /** 購入画面のポジティブボタンを表す文字列です。 */
        public static final int dmm_games_billing_dialog_buy_positive = 2131361827;

        /** 「チャージ」を表す文字列です。 */
        public static final int dmm_games_billing_dialog_charge = 2131361828;

        /** 完了文字です。 */
        public static final int dmm_games_billing_dialog_complete = 2131361829;

        /** 確認文字です。 */
        public static final int dmm_games_billing_dialog_confirm = 2131361830;

        /** 確認時の所持ポイントを表す文字列です。 */
        public static final int dmm_games_billing_dialog_confirm_balance = 2131361831;

        /** 確認画面のネガティブボタンを表す文字列です。 */
        public static final int dmm_games_billing_dialog_confirm_negative = 2131361832;

        /** 確認画面のポジティブボタンを表す文字列です。 */
        public static final int dmm_games_billing_dialog_confirm_positive = 2131361833;

        /** エラー見出し文字です。 */
        public static final int dmm_games_billing_dialog_error_caption = 2131361834;

        /** エラー画面のネガティブボタンを表す文字列です。 */
        public static final int dmm_games_billing_dialog_error_negative = 2131361835;

        /** legal commerce を表す文字列です。 */
        public static final int dmm_games_billing_dialog_legal_commerce = 2131361836;

        /** legal commerce (DMM) を表す文字列です。 */
        public static final int dmm_games_billing_dialog_legal_commerce_dmm = 2131361837;

        /** メンテナンス画面のネガティブボタンを表す文字列です。 */
        public static final int dmm_games_billing_dialog_maintenance_negative = 2131361838;

        /** メンテナンス画面のポジティブボタンを表す文字列です。 */
        public static final int dmm_games_billing_dialog_maintenance_positive = 2131361839;

        /** 「ポイント」を表す文字列です。 */
        public static final int dmm_games_billing_dialog_point = 2131361840;

        /** 「価格」を表す文字列です。 */
        public static final int dmm_games_billing_dialog_price = 2131361841;

        /** リトライエラー文字です。 */
        public static final int dmm_games_billing_dialog_retry_error = 2131361842;

        /** リトライエラー時にネガティブボタンを表す文字列です。 */
        public static final int dmm_games_billing_dialog_retry_error_negative = 2131361843;

        /** リトライエラー時にポジティブボタンを表す文字列です。 */
        public static final int dmm_games_billing_dialog_retry_error_positive = 2131361844;

        /** 不足文字です。 */
        public static final int dmm_games_billing_dialog_shortage = 2131361845;

        /** 不足時のネガティブボタンを表す文字列です。 */
        public static final int dmm_games_billing_dialog_shortage_negative = 2131361846;

        /** 不足時のポジティブボタンを表す文字列です。 */
        public static final int dmm_games_billing_dialog_shortage_positive = 2131361847;

        /** 既に購入済みのエラーを表す文字列です。 */
        public static final int dmm_games_billing_sdk_error_already_purchased = 2131361848;

        /** APIエラーです。 */
        public static final int dmm_games_billing_sdk_error_api = 2131361849;

        /** 致命的エラーです。 */
        public static final int dmm_games_billing_sdk_error_fatal = 2131361850;

        /** 内部エラーです。 */
        public static final int dmm_games_billing_sdk_error_internal = 2131361851;

        /** エラーのトレースIDを表す文字列です。 */
        public static final int dmm_games_billing_sdk_error_trace_id = 2131361852;

        /** メンテナンスを表す文字列です。 */
        public static final int dmm_games_billing_sdk_maintenance = 2131361853;

        /** デフォルトのメンテナンスURLです。 */
        public static final int dmm_games_default_maintenance_url = 2131361854;

        /**
         * リソースインスタンスを生成します。
         */
        private string() {
            // Do nothing.
        }
    }

    /**
     * スタイルのリソースです。
     */
    public static final class style {
        /** テーマのスタイルです。 */
        public static final int DmmGamesBilling = 2131427329;

        /** ダイアログのスタイルです。 */
        public static final int DmmGamesBilling_Dialog = 2131427330;

        /** ボタンのスタイルです。 */
        public static final int DmmGamesBilling_Dialog_Button = 2131427331;

        /** ネガティブボタンのスタイルです。 */
        public static final int DmmGamesBilling_Dialog_Button_Negative = 2131427332;

        /** ネガティブボタン(1個)です。 */
        public static final int DmmGamesBilling_Dialog_Button_Negative_Only = 2131427333;

        /** ポジティブボタンのスタイルです。 */
        public static final int DmmGamesBilling_Dialog_Button_Positive = 2131427334;

        /** アイコンのスタイルです。 */
        public static final int DmmGamesBilling_Dialog_Icon = 2131427335;

        /** マージンのスタイルです。 */
        public static final int DmmGamesBilling_Margin = 2131427336;

        /** 文字のスタイルです。 */
        public static final int DmmGamesBilling_Text = 2131427337;

        /** 所持ポイントのスタイルです。 */
        public static final int DmmGamesBilling_Text_Balance = 2131427338;

        /** 課金ポイントのスタイルです。 */
        public static final int DmmGamesBilling_Text_Charge = 2131427339;

        /** 確認文字のスタイルです。 */
        public static final int DmmGamesBilling_Text_Confirm = 2131427340;

        /** エラー文字のスタイルです。 */
        public static final int DmmGamesBilling_Text_Error = 2131427341;

        /** エラー見出しのスタイルです。 */
        public static final int DmmGamesBilling_Text_Error_Caption = 2131427342;

        /** 不足文字のスタイルです。 */
        public static final int DmmGamesBilling_Text_Less = 2131427343;

        /** 購入文字(価格)のスタイルです。 */
        public static final int DmmGamesBilling_Text_Price = 2131427344;

        /** 価格の補助文字のスタイルです。 */
        public static final int DmmGamesBilling_Text_PricePostfix = 2131427345;

        /** legal commerce 表示のスタイルです。 */
        public static final int DmmGamesBilling_Text_RegalCommerce = 2131427346;

        /** ActivityTheme です。 */
        public static final int DmmGamesBillingActivityTheme = 2131427347;

        /**
         * リソースインスタンスを生成します。
         */
        private style() {
            // Do nothing.
        }
    }
}
