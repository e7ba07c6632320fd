// Stand-in for the AWS SDK: the regions that the app names.
package com.amazonaws.regions;

public enum Regions {
    US_EAST_1;

    public String getName() {
        return name().toLowerCase().replace('_', '-');
    }
}
