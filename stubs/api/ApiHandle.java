// Stand-in for the Play services API handle: an API known by its name.
package api;

public class ApiHandle<O> {
    private final String name;

    public ApiHandle(String name) {
        this.name = name;
    }

    public String getApiName() {
        return name;
    }
}
