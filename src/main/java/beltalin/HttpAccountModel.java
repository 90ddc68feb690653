/*
 * Adds nothing to HttpBaseModel; it serves only as a distinct reply type.
 */
package beltalin;

import com.kp.sdk.http.model.HttpBaseModel;

public final class HttpAccountModel extends HttpBaseModel {
}
