package io.realm;

/**
 * Accessor contract for PaymentMethod fields; PaymentMethod reads and writes its fields only
 * through these, so a managed proxy can serve them from the store.
 */
public interface PaymentMethodRealmProxyInterface {
    /**
     * Each getter and setter pair names one persisted field, so renaming one must match the field
     * it stands for.
     */
    public String realmGet$cardType();
    public String realmGet$maskedNumber();
    public String realmGet$lastNumbers();
    public long realmGet$id();
    public boolean realmGet$isDefault();
    public long realmGet$clientId();
    public String realmGet$token();
    public String realmGet$imageUrl();
    public String realmGet$cardBrand();
    /**
     * Only status is boxed, so it alone can hold null; id, clientId and isDefault always hold a
     * value.
     */
    public Long realmGet$status();
    public void realmSet$cardType(String value);
    public void realmSet$maskedNumber(String value);
    public void realmSet$lastNumbers(String value);
    public void realmSet$id(long value);
    public void realmSet$isDefault(boolean value);
    public void realmSet$clientId(long value);
    public void realmSet$token(String value);
    public void realmSet$imageUrl(String value);
    public void realmSet$cardBrand(String value);
    public void realmSet$status(Long value);
}
