/*
 * Gson-mapped set of attributes about one app or account inside an analytics event. Each field
 * carries its JSON key, prefixed with the value's type: s_ for strings and b_ for the one Boolean.
 * Setters only assign, so any value, including null, passes straight through.
 */
package com.zendetra.authy.models.analytics.events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class App {

    @SerializedName("s_name")
    @Expose
    private String name;

    /**
     * For an AuthyToken, this holds its serial id as decimal text, e.g. 42 becomes "42".
     */
    @SerializedName("s_id")
    @Expose
    private String id;

    /**
     * Holds a ViewMode name such as "grid" or "list" when it is set through AccountEvent.
     */
    @SerializedName("s_view_mode")
    @Expose
    private String viewMode;

    @SerializedName("s_view_type")
    @Expose
    private String viewType;

    /**
     * Row and column are kept as strings; AccountEvent converts its int arguments with
     * Integer.toString.
     */
    @SerializedName("s_account_row")
    @Expose
    private String accountRow;

    @SerializedName("s_account_column")
    @Expose
    private String accountColumn;

    /**
     * A boxed Boolean, so it stays null when the caller never sets it; it has a setter but no
     * getter.
     */
    @SerializedName("b_transactional_otp")
    @Expose
    private Boolean transactionalOtp;

    /**
     * Holds either a token type enum name or an authenticator account type, depending on which
     * kind of token AccountEvent reads.
     */
    @SerializedName("s_logo_type")
    @Expose
    private String logoType;

    @SerializedName("s_account_type")
    @Expose
    private String accountType;

    @SerializedName("s_previous_logo")
    @Expose
    private String previousLogo;

    @SerializedName("s_token_id")
    @Expose
    private String tokenId;

    @SerializedName("s_data_suffix")
    @Expose
    private String dataSuffix;

    @SerializedName("s_error_name")
    @Expose
    private String errorName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getViewMode() {
        return viewMode;
    }

    public void setViewMode(String viewMode) {
        this.viewMode = viewMode;
    }

    public String getAccountColumn() {
        return accountColumn;
    }

    public void setAccountColumn(String accountColumn) {
        this.accountColumn = accountColumn;
    }

    public String getAccountRow() {
        return accountRow;
    }

    public void setAccountRow(String accountRow) {
        this.accountRow = accountRow;
    }

    public void setTransactionalOtp(Boolean tfa) {
        this.transactionalOtp = tfa;
    }

    public String getLogoType() {
        return logoType;
    }

    public void setLogoType(String logoType) {
        this.logoType = logoType;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getPreviousLogo() {
        return previousLogo;
    }

    public void setPreviousLogo(String previousLogo) {
        this.previousLogo = previousLogo;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getDataSuffix() {
        return dataSuffix;
    }

    public void setDataSuffix(String dataSuffix) {
        this.dataSuffix = dataSuffix;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    /**
     * The accessors here are plain pass-throughs with no checks or conversions.
     */
    public String getErrorName() {
        return errorName;
    }

    public void setErrorName(String errorName) {
        this.errorName = errorName;
    }
}
