package com.galratix.games.android.paid.auth;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int dmm_games_android_linkage_pref = 2131361818;
        public static final int dmm_games_paid_auth_key_filename = 2131361855;

        private string() {
        }
    }
}
