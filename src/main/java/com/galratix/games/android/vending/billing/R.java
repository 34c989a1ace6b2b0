package com.galratix.games.android.vending.billing;

public final class R {
    private R() {}
	public static final class drawable {
		private drawable() {}
		//
		// ダイアログボタン
		//
		public static final int dmm_games_billing_dialog_button_negative = 0x7f040018;
		public static final int dmm_games_billing_dialog_button_positive = 0x7f040019;
		public static final int dmm_games_billing_dialog_complete = 0x7f04001a;
		public static final int dmm_games_ic_logo = 0x7f04001b;
	}
	public static final class dimen {
		private dimen() {}
		//
		// 通常課金ダイアログ：フォント
		//
		public static final int dmm_games_billing_balance_font = 0x7f030007;
		public static final int dmm_games_billing_button_font_small = 0x7f030008;
		public static final int dmm_games_billing_button_width = 0x7f030009;
		public static final int dmm_games_billing_charge_font = 0x7f03000a;
		public static final int dmm_games_billing_complete_font = 0x7f03000b;
		//
		// 共通デフォルトマージン
		//
		public static final int dmm_games_billing_default_margin = 0x7f03000c;
		public static final int dmm_games_billing_dialog_button_height = 0x7f03000d;
		public static final int dmm_games_billing_dialog_error_button_width = 0x7f03000e;
		public static final int dmm_games_billing_dialog_height = 0x7f03000f;
		public static final int dmm_games_billing_dialog_logo_height = 0x7f030010;
		//
		// 通常課金ダイアログ：マージン
		//
		public static final int dmm_games_billing_dialog_margin = 0x7f030011;
		public static final int dmm_games_billing_dialog_margin_large = 0x7f030012;
		public static final int dmm_games_billing_dialog_margin_small = 0x7f030013;
		public static final int dmm_games_billing_dialog_padding = 0x7f030014;
		public static final int dmm_games_billing_dialog_progress_height = 0x7f030015;
		public static final int dmm_games_billing_dialog_progress_width = 0x7f030016;
		public static final int dmm_games_billing_dialog_size = 0x7f030017;
		//
		// 通常課金ダイアログ：サイズ
		//
		public static final int dmm_games_billing_dialog_width = 0x7f030018;
		public static final int dmm_games_billing_icon_complete_size = 0x7f030019;
		public static final int dmm_games_billing_icon_margin = 0x7f03001a;
		public static final int dmm_games_billing_icon_size = 0x7f03001b;
		public static final int dmm_games_billing_logo_margin = 0x7f03001c;
		public static final int dmm_games_billing_logo_width = 0x7f03001d;
		//
		// 通常課金ダイアログ：フォントサイズ
		//
		public static final int dmm_games_billing_price_font = 0x7f03001e;
		public static final int dmm_games_billing_progress_height = 0x7f03001f;
		public static final int dmm_games_billing_text_size_available = 0x7f030020;
		public static final int dmm_games_billing_text_size_button = 0x7f030021;
		public static final int dmm_games_billing_text_size_charge = 0x7f030022;
		public static final int dmm_games_billing_text_size_confirm = 0x7f030023;
		public static final int dmm_games_billing_text_size_error = 0x7f030024;
		public static final int dmm_games_billing_text_size_error_caption = 0x7f030025;
		public static final int dmm_games_billing_text_size_link_regal_commerce = 0x7f030026;
		public static final int dmm_games_billing_text_size_postfix = 0x7f030027;
		public static final int dmm_games_billing_text_size_price = 0x7f030028;
		public static final int dmm_games_billing_text_size_shortage = 0x7f030029;
	}
	public static final class color {
		private color() {}
		//
		// 通常課金ダイアログ：色
		//
		public static final int dmm_games_billing_background_color = 0x7f02000d;
		public static final int dmm_games_billing_button_negative = 0x7f02000e;
		public static final int dmm_games_billing_button_negative_selected = 0x7f02000f;
		public static final int dmm_games_billing_button_positive = 0x7f020010;
		public static final int dmm_games_billing_button_positive_selected = 0x7f020011;
		public static final int dmm_games_billing_text_foreground = 0x7f020012;
		public static final int dmm_games_billing_text_link = 0x7f020013;
		public static final int dmm_games_billing_text_notify = 0x7f020014;
		public static final int dmm_games_billing_text_secondary = 0x7f020015;
		public static final int dmm_games_billing_text_selected = 0x7f020016;
	}
	public static final class id {
		private id() {}
		public static final int dmm_games_billing_dialog_buy_balance = 0x7f050035;
		public static final int dmm_games_billing_dialog_buy_button = 0x7f050036;
		public static final int dmm_games_billing_dialog_buy_charge = 0x7f050037;
		public static final int dmm_games_billing_dialog_buy_legal_commerce = 0x7f050038;
		public static final int dmm_games_billing_dialog_buy_legal_commerce_dmm = 0x7f050039;
		public static final int dmm_games_billing_dialog_buy_negative = 0x7f05003a;
		public static final int dmm_games_billing_dialog_buy_positive = 0x7f05003b;
		public static final int dmm_games_billing_dialog_buy_price_area = 0x7f05003c;
		public static final int dmm_games_billing_dialog_complete = 0x7f05003d;
		public static final int dmm_games_billing_dialog_confirm_balance = 0x7f05003e;
		public static final int dmm_games_billing_dialog_confirm_button = 0x7f05003f;
		public static final int dmm_games_billing_dialog_confirm_negative = 0x7f050040;
		public static final int dmm_games_billing_dialog_confirm_positive = 0x7f050041;
		public static final int dmm_games_billing_dialog_confirm_text = 0x7f050042;
		public static final int dmm_games_billing_dialog_error_message = 0x7f050043;
		public static final int dmm_games_billing_dialog_error_negative = 0x7f050044;
		public static final int dmm_games_billing_dialog_icon = 0x7f050045;
		public static final int dmm_games_billing_dialog_logo = 0x7f050046;
		public static final int dmm_games_billing_dialog_maintenance_button = 0x7f050047;
		public static final int dmm_games_billing_dialog_maintenance_message = 0x7f050048;
		public static final int dmm_games_billing_dialog_maintenance_negative = 0x7f050049;
		public static final int dmm_games_billing_dialog_maintenance_positive = 0x7f05004a;
		public static final int dmm_games_billing_dialog_parts_buy = 0x7f05004b;
		public static final int dmm_games_billing_dialog_parts_buy_text = 0x7f05004c;
		public static final int dmm_games_billing_dialog_parts_complete = 0x7f05004d;
		public static final int dmm_games_billing_dialog_parts_confirm = 0x7f05004e;
		public static final int dmm_games_billing_dialog_parts_confirm_text = 0x7f05004f;
		public static final int dmm_games_billing_dialog_parts_error = 0x7f050050;
		public static final int dmm_games_billing_dialog_parts_error_text = 0x7f050051;
		public static final int dmm_games_billing_dialog_parts_maintenance = 0x7f050052;
		public static final int dmm_games_billing_dialog_parts_maintenance_text = 0x7f050053;
		public static final int dmm_games_billing_dialog_parts_progress = 0x7f050054;
		public static final int dmm_games_billing_dialog_parts_retry_error = 0x7f050055;
		public static final int dmm_games_billing_dialog_parts_retry_error_text = 0x7f050056;
		public static final int dmm_games_billing_dialog_parts_shortage = 0x7f050057;
		public static final int dmm_games_billing_dialog_parts_shortage_text = 0x7f050058;
		public static final int dmm_games_billing_dialog_point = 0x7f050059;
		public static final int dmm_games_billing_dialog_progress = 0x7f05005a;
		public static final int dmm_games_billing_dialog_retry_error_button = 0x7f05005b;
		public static final int dmm_games_billing_dialog_retry_error_message = 0x7f05005c;
		public static final int dmm_games_billing_dialog_retry_error_negative = 0x7f05005d;
		public static final int dmm_games_billing_dialog_retry_error_positive = 0x7f05005e;
		public static final int dmm_games_billing_dialog_shortage_button = 0x7f05005f;
		public static final int dmm_games_billing_dialog_shortage_negative = 0x7f050060;
		public static final int dmm_games_billing_dialog_shortage_positive = 0x7f050061;
		public static final int dmm_games_billing_dialog_shortage_text = 0x7f050062;
	}
	public static final class layout {
		private layout() {}
		//
		// 通常課金ダイアログレイアウト
		//
		public static final int dmm_games_billing_dialog  = 0x7f070001;
		public static final int dmm_games_billing_dialog_parts_complete = 0x7f070002;
		public static final int dmm_games_billing_dialog_parts_confirm = 0x7f070003;
		public static final int dmm_games_billing_dialog_parts_error = 0x7f070004;
		public static final int dmm_games_billing_dialog_parts_maintenance = 0x7f070005;
		public static final int dmm_games_billing_dialog_parts_order = 0x7f070006;
		public static final int dmm_games_billing_dialog_parts_point = 0x7f070007;
		public static final int dmm_games_billing_dialog_parts_progress = 0x7f070008;
		public static final int dmm_games_billing_dialog_parts_retry_error = 0x7f070009;
		public static final int dmm_games_billing_dialog_parts_shortage = 0x7f07000a;
	}
	public static final class string {
		private string() {}
		public static final int dmm_games = 0x7f0a0019;
		public static final int dmm_games_android_linkage_pref = 0x7f0a001a;
		public static final int dmm_games_application_key_file_name = 0x7f0a001b;
		public static final int dmm_games_auth_preference_name = 0x7f0a001c;
		public static final int dmm_games_billing_dialog_balance = 0x7f0a001d;
		public static final int dmm_games_billing_dialog_button_buy = 0x7f0a001e;
		public static final int dmm_games_billing_dialog_button_cancel = 0x7f0a001f;
		public static final int dmm_games_billing_dialog_button_charge = 0x7f0a0020;
		public static final int dmm_games_billing_dialog_button_refresh = 0x7f0a0021;
		public static final int dmm_games_billing_dialog_buy_negative = 0x7f0a0022;
		public static final int dmm_games_billing_dialog_buy_positive = 0x7f0a0023;
		public static final int dmm_games_billing_dialog_charge = 0x7f0a0024;
		public static final int dmm_games_billing_dialog_complete = 0x7f0a0025;
		//
		// 通常課金ダイアログ
		//
		public static final int dmm_games_billing_dialog_confirm = 0x7f0a0026;
		public static final int dmm_games_billing_dialog_confirm_balance = 0x7f0a0027;
		public static final int dmm_games_billing_dialog_confirm_negative = 0x7f0a0028;
		public static final int dmm_games_billing_dialog_confirm_positive = 0x7f0a0029;
		public static final int dmm_games_billing_dialog_error_caption = 0x7f0a002a;
		public static final int dmm_games_billing_dialog_error_negative = 0x7f0a002b;
		public static final int dmm_games_billing_dialog_legal_commerce = 0x7f0a002c;
		public static final int dmm_games_billing_dialog_legal_commerce_dmm = 0x7f0a002d;
		public static final int dmm_games_billing_dialog_maintenance_negative = 0x7f0a002e;
		public static final int dmm_games_billing_dialog_maintenance_positive = 0x7f0a002f;
		public static final int dmm_games_billing_dialog_point = 0x7f0a0030;
		public static final int dmm_games_billing_dialog_price = 0x7f0a0031;
		public static final int dmm_games_billing_dialog_retry_error = 0x7f0a0032;
		public static final int dmm_games_billing_dialog_retry_error_negative = 0x7f0a0033;
		public static final int dmm_games_billing_dialog_retry_error_positive = 0x7f0a0034;
		public static final int dmm_games_billing_dialog_shortage = 0x7f0a0035;
		public static final int dmm_games_billing_dialog_shortage_negative = 0x7f0a0036;
		public static final int dmm_games_billing_dialog_shortage_positive = 0x7f0a0037;
		public static final int dmm_games_billing_sdk_error_already_purchased = 0x7f0a0038;
		public static final int dmm_games_billing_sdk_error_api = 0x7f0a0039;
		public static final int dmm_games_billing_sdk_error_fatal = 0x7f0a003a;
		public static final int dmm_games_billing_sdk_error_internal = 0x7f0a003b;
		public static final int dmm_games_billing_sdk_error_trace_id = 0x7f0a003c;
		public static final int dmm_games_billing_sdk_maintenance = 0x7f0a003d;
		public static final int dmm_games_default_maintenance_url = 0x7f0a003e;
	}
	public static final class style {
		private style() {}
		public static final int DmmGamesBilling = 0x7f0b0001;
		public static final int DmmGamesBillingActivityTheme = 0x7f0b0013;
		public static final int DmmGamesBilling_Dialog = 0x7f0b0002;
		public static final int DmmGamesBilling_Dialog_Button = 0x7f0b0003;
		public static final int DmmGamesBilling_Dialog_Button_Negative = 0x7f0b0004;
		public static final int DmmGamesBilling_Dialog_Button_Negative_Only = 0x7f0b0005;
		public static final int DmmGamesBilling_Dialog_Button_Positive = 0x7f0b0006;
		public static final int DmmGamesBilling_Dialog_Icon = 0x7f0b0007;
		public static final int DmmGamesBilling_Margin = 0x7f0b0008;
		public static final int DmmGamesBilling_Text = 0x7f0b0009;
		public static final int DmmGamesBilling_Text_Balance = 0x7f0b000a;
		public static final int DmmGamesBilling_Text_Charge = 0x7f0b000b;
		public static final int DmmGamesBilling_Text_Confirm = 0x7f0b000c;
		public static final int DmmGamesBilling_Text_Error = 0x7f0b000d;
		public static final int DmmGamesBilling_Text_Error_Caption = 0x7f0b000e;
		public static final int DmmGamesBilling_Text_Less = 0x7f0b000f;
		public static final int DmmGamesBilling_Text_Price = 0x7f0b0010;
		public static final int DmmGamesBilling_Text_PricePostfix = 0x7f0b0011;
		public static final int DmmGamesBilling_Text_RegalCommerce = 0x7f0b0012;
	}
}
