/*
 * Unchecked binding error whose message gets an optional bind path and target type appended by one
 * shared formatter, so every constructor builds the same message shape. The path and type are also
 * kept as fields for callers to inspect. The two message-only constructors leave both fields null.
 * The JfxBindPath overloads turn the path into its string form before delegating.
 */
package com.melvario.jfx.databind;

public class JfxBindException extends RuntimeException {

    private Class<?> targetType;

    private String bindPath;

    public Class<?> getTargetType() {
        return targetType;
    }

    public String getBindPath() {
        return bindPath;
    }

    private static String formatMessage(String message, Class<?> targetType, String bindPath) {
        StringBuilder sb = new StringBuilder(message);
        if (bindPath != null && !bindPath.isEmpty()) {
            sb.append(" (at ").append(bindPath).append(')');
        }
        if (targetType != null) {
            sb.append(" [target type: ").append(targetType.getName()).append(']');
        }
        return sb.toString();
    }

    public JfxBindException(String message) {
        super(formatMessage(message, null, null));
    }
    public JfxBindException(String message, Throwable cause) {
        super(formatMessage(message, null, null), cause);
    }

    public JfxBindException(String message, Class<?> targetType, String bindPath, Throwable cause) {
        super(formatMessage(message, targetType, bindPath), cause);
        this.targetType = targetType;
        this.bindPath = bindPath;
    }

    public JfxBindException(String message, Class<?> targetType, String bindPath) {
        super(formatMessage(message, targetType, bindPath));
        this.targetType = targetType;
        this.bindPath = bindPath;
    }

    public JfxBindException(String message, Class<?> targetType, JfxBindPath bindPath) {
        this(message, targetType, bindPath != null ? bindPath.toString() : null);
    }

    public JfxBindException(String message, Class<?> targetType, JfxBindPath bindPath, Throwable cause) {
        this(message, targetType, bindPath != null ? bindPath.toString() : null, cause);
    }
}
