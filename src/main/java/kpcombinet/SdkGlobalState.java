package kpcombinet;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide state of the combine side: the permissions the player granted (request code 100).
 */
public class SdkGlobalState {
    public static List<String> grantedPermissions = new ArrayList<>();
}
