package unnamed;

/**
 * 保护级别
 */
public enum ProtectionLevel {
    /**
     * 无保护
     */
    NONE,
    /**
     * 完整性保护
     */
    INTEGRITY,
    /**
     * 隐私和完整性保护
     */
    PRIVACY_AND_INTEGRITY
}
