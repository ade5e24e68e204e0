/*
 * Carries the two-part answer of ActivityBase.requestPermissions: whether all were allowed, and
 * whether a denial stops further prompts.
 */
package com.lt.plugin;

public interface PermissionCallback<A, B> {
    void onResult(A allow, B noLongerAlert);
}
