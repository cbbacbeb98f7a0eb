package com.wellelia.missiledefender;

/**
 * Holds the app's payment broadcast permission name as a constant string.
 */
public final class Manifest 
{
    public final static class permission 
    {
        public final static String PAYMENT_BROADCAST_PERMISSION = "com.wellelia.missiledefender.PAYMENT_BROADCAST_PERMISSION";
    }
}
