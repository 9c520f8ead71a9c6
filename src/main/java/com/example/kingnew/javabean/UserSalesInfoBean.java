/*
 * Read-only summary for one clerk; every value, including the credit sales figure, is text as
 * received and must be parsed before arithmetic.
 */
package com.example.kingnew.javabean;

/** 一个店员的销售汇总：销售额、毛利、赊销额(SXE)。 */
public class UserSalesInfoBean {
    private String userId;
    private String userName;
    private String allUsersale;
    private String allUserprofit;
    private String SXE;

    public String getUserId() { return userId; }

    public String getUserName() { return userName; }

    public String getAllUsersale() { return allUsersale; }

    public String getAllUserprofit() { return allUserprofit; }

    public String getSXE() { return SXE; }
}
