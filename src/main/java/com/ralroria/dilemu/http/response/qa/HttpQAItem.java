/*
 * Q&A item adding a behaviorType and a behavior, each an inner class holding only an id and a
 * name.
 */
package com.ralroria.dilemu.http.response.qa;

public class HttpQAItem extends HttpBaseQAItem {

    public QABehaviorType behaviorType;

    public class QABehaviorType {
        public long id;
        public String name;
    }

    public QABehavior behavior;

    public class QABehavior {
        public long id;
        public String name;
    }

}
