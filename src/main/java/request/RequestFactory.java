package request;

import app.permission.PermissionRequestBuilder;
import source.PermissionSource;

/** Makes the permission requests of a source. */
public interface RequestFactory {
    PermissionRequestBuilder createRequest(PermissionSource source);
}
