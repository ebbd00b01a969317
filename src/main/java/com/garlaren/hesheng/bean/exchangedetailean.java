package com.garlaren.hesheng.bean;

/**
 * One record of exchangeitembean.recordList. No caller reads any of its fields yet, so it has
 * none; Gson skips every key.
 */
public class exchangedetailean {
}
