package library.http;

/**
 * The server's answer envelope {"status":200,"message":"...","result":...}. result is the object
 * parsed into the type given to RxRetrofitClient.execute, or the JSON text when none was given.
 */
public class HttpResponse {

    private int status;
    private String message;
    private Object result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
