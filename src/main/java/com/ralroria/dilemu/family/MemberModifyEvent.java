/*
 * Carries a member change notice over the event bus: the type constant picks the reaction, with an
 * optional id and message.
 */
package com.ralroria.dilemu.family;

public class MemberModifyEvent {
  /**
   * 更新标志
   */
  public final static int TYPE_UPDATE = 0;
  /**
   * 刷新标志
   */
  public final static int TYPE_REFRESH = 1;
  /**
   * 退出标志
   */
  public final static int TYPE_EXIT = 2;
  
  
  private int type;// 标志
  private int id;
  private String message;
  
  
  /**
   * Type-only events carry id -1 and a null message.
   */
  public MemberModifyEvent(int type) {
    this(type, -1, null);
  }
  
  public MemberModifyEvent(int type, int id, String message) {
    this.type = type;
    this.id = id;
    this.message = message;
  }
  
  public int getType() {
    return type;
  }
  
  public int getId() {
    return id;
  }
  
  public String getMessage() {
    return message;
  }
}
