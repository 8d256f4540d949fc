package com.zendetra.onetouch.ui;

public final class R {

    public static final class layout {
        public static final int row_transaction_info = 0x7f0a004f;
        public static final int activity_approve_transaction = 0x7f0a001e;
    }

    public static final class string {
        public static final int app_name = 0x7f0e0033;
    }

    public static final class id {
        public static final int btnApproveTransaction = 0x7f08003f;
        public static final int imgAccount = 0x7f0800cb;
        public static final int txtValue = 0x7f0801ae;
        public static final int txtName = 0x7f080193;
        public static final int btnDenyTransaction = 0x7f080045;
        public static final int listViewTransactionInfo = 0x7f0800eb;
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0c0000;
    }

}
