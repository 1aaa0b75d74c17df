package unnamed;

public abstract class DurationRecord{
    
    public abstract String getLabel();
    
    public abstract long getStartMillis();
    
    
    public abstract long getEndMillis();
    
    
    /**
     * Returns a new {@link Builder} object for this class.
     */
    public static  Builder builder() {
        return new RecordValue.RecordBuilder();
    }
    
    
    /**
     * Builder object for {@link DurationRecord}.
     */
    public abstract static class Builder {
        
        public abstract Builder setLabel(String value);
    
        public abstract Builder setStartMillis(long value);
    
    
        public abstract Builder setEndMillis(long value);
    
    
    
    
        /**
         * Returns a new {@link DurationRecord} built from this
         * builder.
         */
        public abstract DurationRecord build();
    }
}
