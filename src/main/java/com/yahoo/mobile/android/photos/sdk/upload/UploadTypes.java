package com.yahoo.mobile.android.photos.sdk.upload;

/**
 * Types of uploads. For convenience, all known types are listed here.
 * However, any unknown type name will always be the CUSTOM value, which stores the
 * name and scope it was looked up with.
 */
public class UploadTypes {

    /**
     * Type of media uploaded.
     */
    public enum MediaType {
        /**
         * Only PHOTO exists, so getUploadPriority ignores the media type.
         */
        PHOTO
    }

    /**
     * Types of uploads.
     */
    public enum UploadTrigger {

        /**
         * Automatic uploads.
         */
        AUTO("auto", BucketScope.ALL),

        /**
         * Custom/unknown value.
         */
        CUSTOM("unknown", BucketScope.DEFAULT),

        /**
         * Uploads by a user action.
         */
        MANUAL("manual", BucketScope.AVAILABLE);

        // type name
        private String typeName;

        // scope of the type
        private BucketScope scope;

        /**
         * Fields are not final because fromName rewrites CUSTOM's name and scope.
         */
        UploadTrigger(final String typeName, final BucketScope scope) {
            this.typeName = typeName;
            this.scope = scope;
        }

        /**
         * Get the type name.
         *
         * @return the type name
         */
        public String getTypeName() {
            return typeName;
        }

        /**
         * Get the scope.
         *
         * @return the constant
         */
        public BucketScope getScope() {
            return scope;
        }

        /**
         * Convert from a type name to an enum type. Unknown names map to CUSTOM.
         *
         * @param type  type
         * @param scope scope
         * @return enum type
         */
        public static UploadTrigger fromName(final String type,
                                             final BucketScope scope) {
            if (type != null) {
                for (UploadTrigger uploadType : UploadTrigger.values()) {
                    // Matching is case-insensitive, so "AUTO" and "auto" both give AUTO; "unknown"
                    // also matches CUSTOM's current name.
                    if (type.equalsIgnoreCase(uploadType.typeName)) {
                        return uploadType;
                    }
                }
            }
            // CUSTOM is a single shared constant, so this overwrites its name and scope for every
            // holder of CUSTOM, and a later lookup replaces them again; a null type stores null as
            // the name.
            UploadTrigger.CUSTOM.typeName=type;
            UploadTrigger.CUSTOM.scope=scope;
            return UploadTrigger.CUSTOM;
        }

    }

    /**
     * Enum values for defining upload query behavior against remote sources.
     */
    public enum BucketScope {

        DEFAULT(0),

        ALL(1),

        AVAILABLE(2);

        /**
         * The integer constant.
         */
        public final int value;

        BucketScope(final int value) {
            this.value = value;
        }

        /**
         * Convert from an integer constant; unknown values map to DEFAULT.
         *
         * @param value value
         * @return the scope
         */
        public static BucketScope fromValue(final int value) {
            for (BucketScope scope : values()) {
                if (scope.value == value) {
                    return scope;
                }
            }
            // Values outside 0 to 2, e.g. 7, give DEFAULT.
            return DEFAULT;
        }

        /**
         * Returns the scope's name, or an empty string for DEFAULT.
         */
        public String getName() {
            final String name;

            // Switches on the numeric value, so DEFAULT (0) gets the empty name.
            switch (value) {
                case 1:
                    name = "all";
                    break;
                case 2:
                    name = "available";
                    break;
                default:
                    name = "";
                    break;
            }
            return name;
        }
    }

    /**
     * Gets the priority value for the upload based on its type.
     *
     * @param type the type
     * @param media the media type
     * @return the priority value
     */
    public static int getUploadPriority(final UploadTrigger type, final MediaType media) {
        // Lower numbers are more urgent: MANUAL 1, AUTO 3, CUSTOM 5.
        int priority = 5;
        switch (type) {
            case AUTO:
                priority = 3;
                break;
            case CUSTOM:
                priority = 5;
                break;
            case MANUAL:
                priority = 1;
                break;
        }
        return priority;
    }
}
