/*
 * EventBus message whose int code picks the receiver's branch and whose data carries any payload.
 * Its setters return this for chaining.
 */
package library.base;

public class EventMessage {
    public int code;

    public int getCode() {
        return code;
    }

    public EventMessage setCode(int code) {
        this.code = code;
        return this;
    }


    public Object getData() {
        return data;
    }

    public EventMessage setData(Object data) {
        this.data = data;
        return this;
    }

    public Object data;
}
