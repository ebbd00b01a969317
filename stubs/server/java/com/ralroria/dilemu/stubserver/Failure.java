// Stand-in for the app's servers: a request the stand-in refuses (wrong password, not logged in,
// unknown id ...). The main API answers it with header.resultCode, the shop API with success "false".
package com.ralroria.dilemu.stubserver;

public final class Failure extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /** Main API header.resultCode (ResponseHeader.FAIL = 1); the shop API puts it into "error". */
    public final int code;

    public Failure(String message) {
        this(1, message);
    }

    public Failure(int code, String message) {
        super(message);
        this.code = code;
    }

    static Failure notLoggedIn() {
        return new Failure(1, "请先登录");
    }

    static Failure notFound(String what) {
        return new Failure(1, what + "不存在");
    }
}
