package beltalin;

import com.kp.sdk.http.model.HttpBaseModel;

/**
 * count stays 0 and flag false until they are set.
 */
public final class HttpStatusModel extends HttpBaseModel {

    public int count;
    public boolean flag;
}
