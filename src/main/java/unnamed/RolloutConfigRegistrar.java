/*
 * Registers one encoder for the rollout types, through the ConfigRegistrar hook. configure maps
 * both RolloutRecord and RolloutEvent to RolloutEncoder.INSTANCE. That encoder writes five named
 * fields of a RolloutRecord to a DataWriter.
 */
package unnamed;

import java.io.IOException;

/**
 * Registers the encoder for rollout records.
 */
public final class RolloutConfigRegistrar implements ConfigRegistrar {

    public static final ConfigRegistrar INSTANCE = new RolloutConfigRegistrar();

    @Override
    public void configure(ConfigBuilder<?> builder) {
        builder.registerEncoder(RolloutRecord.class, RolloutEncoder.INSTANCE);
        // Both types share one encoder instance, which keeps no state between calls.
        builder.registerEncoder(RolloutEvent.class, RolloutEncoder.INSTANCE);
    }

    public static final class RolloutEncoder implements TypedStepContract<RolloutRecord> {

        public static final RolloutEncoder INSTANCE = new RolloutEncoder();

        /**
         * These keys are the names the fields are written under, so renaming one changes the
         * encoded output.
         */
        public static final FieldKey rolloutIdDescriptor =
                FieldKey.of("rolloutId");

        public static final FieldKey parameterKeyDescriptor =
                FieldKey.of("parameterKey");

        public static final FieldKey parameterValueDescriptor =
                FieldKey.of("parameterValue");

        public static final FieldKey variantIdDescriptor =
                FieldKey.of("variantId");

        public static final FieldKey templateVersionDescriptor =
                FieldKey.of("templateVersion");

        @Override
        public void encode(
                RolloutRecord assignment,
                DataWriter writer)
                throws IOException {
            writer.add(rolloutIdDescriptor, assignment.getRolloutId());
            writer.add(parameterKeyDescriptor, assignment.getParameterKey());
            writer.add(parameterValueDescriptor, assignment.getParameterValue());
            writer.add(variantIdDescriptor, assignment.getVariantId());
            // templateVersion is written as a long; the other four go through the general add.
            writer.addLong(templateVersionDescriptor, assignment.getTemplateVersion());
        }
    }
}
