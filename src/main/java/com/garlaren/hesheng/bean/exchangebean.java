package com.garlaren.hesheng.bean;

/**
 * Data of exchange.htm (points exchange). No caller reads any of its fields yet, so it has
 * none; Gson skips every key.
 */
public class exchangebean {
}
