/*
 * Serves only as a holder for one enum of friend and group invitation states; the outer class has
 * no fields or methods.
 */
package com.obtelix.moassionclient.model;

public class InviteMessage {


    public enum InviteMesageStatus {
        BEINVITEED,  //对方主动加我
        BEREFUSED,
        BEAGREED,
        BEAPPLYED,
        AGREED,
        REFUSED,

        GROUPINVITATION,      //邀请加群消息
        GROUPINVITATION_ACCEPTED, //接受邀请
        GROUPINVITATION_DECLINED,//拒绝邀请

    }
}
