package jp.zenvanex.omotenashi.core;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int backup_settings = 0x7f170000;

        public static final int data_extraction_rules = 0x7f170001;

        private xml() {
        }
    }
}
