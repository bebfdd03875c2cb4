package library.http;

/**
 * One request to the server: the path under ServerUrls.baseUrl, the HTTP method and the bean that
 * RxRetrofitClient sends as query parameters (GET, DELETE) or as a JSON body (POST, PUT).
 */
public class HttpRequestBean {

    private String path;
    private String requestMethod = "POST";
    private Object bsrqBean;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public Object getBsrqBean() {
        return bsrqBean;
    }

    public void setBsrqBean(Object bsrqBean) {
        this.bsrqBean = bsrqBean;
    }
}
