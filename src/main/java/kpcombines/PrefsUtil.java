package kpcombines;

/**
 * SpUtil under the name ServerUrl reads the stored server address by: one store, one class.
 */
public class PrefsUtil extends SpUtil {
}
