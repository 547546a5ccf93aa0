package com.lorlatec.appcompat;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int default_web_client_id = 0x7f11003c;
        public static final int firebase_database_url = 0x7f11004a;
        public static final int gcm_defaultSenderId = 0x7f11004b;
        public static final int google_api_key = 0x7f11004c;
        public static final int google_app_id = 0x7f11004d;
        public static final int google_crash_reporting_api_key = 0x7f11004e;
        public static final int google_storage_bucket = 0x7f11004f;
        public static final int project_id = 0x7f1100ce;

        private string() {
        }
    }
}
