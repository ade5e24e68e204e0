package w2;

public interface PermissionCallback<A, B> {
    void onResult(A allow, B noLongerAlert);
}
