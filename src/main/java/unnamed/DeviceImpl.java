/*
 * Describes a device with six strings: model, device name, product name, manufacturer, brand and
 * OS name. They are collected on a mutable Builder and copied into final fields at build time. The
 * getters return the stored strings and do no checks. A field the builder never set reads back as
 * null, and an empty string is kept as given.
 */
package unnamed;

/**
 * The value class that FileUtils.Session.Device.builder() returns; instances are made only by its Builder.
 * The builder has no setter for the architecture, so getArchitecture() stays null.
 */
final class DeviceImpl extends FileUtils.Session.Device {
    private final String model;
    private final String deviceName;
    private final String productName;
    private final String manufacturer;
    private final String brand;
    private final String osName;

    /**
     * The constructor copies the builder's six fields, so later changes to that builder leave this
     * instance unchanged.
     */
    private DeviceImpl(Builder builder) {
        this.model = builder.model;
        this.deviceName = builder.deviceName;
        this.productName = builder.productName;
        this.manufacturer = builder.manufacturer;
        this.brand = builder.brand;
        this.osName = builder.osName;
    }

    @Override
    public String getModel() {
        return model;
    }

    @Override
    public String getDeviceName() {
        return deviceName;
    }

    @Override
    public String getProductName() {
        return productName;
    }

    @Override
    public String getManufacturer() {
        return manufacturer;
    }

    @Override
    public String getBrand() {
        return brand;
    }

    @Override
    public String getOsName() {
        return osName;
    }

    /**
     * Does not depend on any builder state, so every instance answers the same way whatever was
     * set.
     */
    @Override
    public FileUtils.Session.Device.Architecture getArchitecture() {
        return null;
    }

    /**
     * Setters return this Builder for chaining. An unset string stays null, because build neither
     * fills defaults nor rejects missing values.
     */
    static final class Builder extends FileUtils.Session.Device.Builder {
        private String model;
        private String deviceName;
        private String productName;
        private String manufacturer;
        private String brand;
        private String osName;

        @Override
        public Builder setModel(String model) {
            this.model = model;
            return this;
        }

        @Override
        public Builder setDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        @Override
        public Builder setProductName(String productName) {
            this.productName = productName;
            return this;
        }

        @Override
        public Builder setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        @Override
        public Builder setBrand(String brand) {
            this.brand = brand;
            return this;
        }

        @Override
        public Builder setOsName(String osName) {
            this.osName = osName;
            return this;
        }

        @Override
        public FileUtils.Session.Device build() {
            // Each call gives a new, separate instance holding the builder's current values, so
            // one builder can produce several copies.
            return new DeviceImpl(this);
        }
    }
}
