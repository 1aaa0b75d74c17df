/*
 * Registers one shared encoder for both RolloutAssignment and RolloutAssignmentData with a
 * ConfigBuilder. The encoder writes a rollout assignment as five named fields: four through the
 * generic add and templateVersion as a long.
 */
package unnamed;

import java.io.IOException;

public final class RolloutAssignmentEncoderConfig implements ConfigRegistrar {

  /**
   * Holds no state, so a single instance is shared by every caller.
   */
  public static final ConfigRegistrar INSTANCE = new RolloutAssignmentEncoderConfig();

  @Override
  public void configure(ConfigBuilder<?> builder) {
    builder.registerEncoder(RolloutAssignment.class, RolloutAssignmentEncoder.INSTANCE);
    builder.registerEncoder(RolloutAssignmentData.class, RolloutAssignmentEncoder.INSTANCE);
  }

  public static final class RolloutAssignmentEncoder implements TypedStepContract<RolloutAssignment> {

    public static final RolloutAssignmentEncoder INSTANCE = new RolloutAssignmentEncoder();

    public static final FieldDescriptor ROLLOUT_ID_DESCRIPTOR =
        FieldDescriptor.of("rolloutId");
    public static final FieldDescriptor VARIANT_ID_DESCRIPTOR =
        FieldDescriptor.of("variantId");
    public static final FieldDescriptor PARAMETER_KEY_DESCRIPTOR =
        FieldDescriptor.of("parameterKey");
    public static final FieldDescriptor PARAMETER_VALUE_DESCRIPTOR =
        FieldDescriptor.of("parameterValue");
    public static final FieldDescriptor TEMPLATE_VERSION_DESCRIPTOR =
        FieldDescriptor.of("templateVersion");

    /**
     * Each value goes under its descriptor's name, in the order rolloutId, variantId,
     * parameterKey, parameterValue, templateVersion; renaming a descriptor changes the key in the
     * encoded output.
     */
    @Override
    public void encode(RolloutAssignment rolloutAssignment, DataWriter objectEncoderContext)
        throws IOException {
      objectEncoderContext.add(ROLLOUT_ID_DESCRIPTOR, rolloutAssignment.getRolloutId());
      objectEncoderContext.add(VARIANT_ID_DESCRIPTOR, rolloutAssignment.getVariantId());
      objectEncoderContext.add(PARAMETER_KEY_DESCRIPTOR, rolloutAssignment.getParameterKey());
      objectEncoderContext.add(PARAMETER_VALUE_DESCRIPTOR, rolloutAssignment.getParameterValue());
      objectEncoderContext.addLong(TEMPLATE_VERSION_DESCRIPTOR, rolloutAssignment.getTemplateVersion());
    }
  }
}
