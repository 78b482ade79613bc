/*
 * Tracks when a license must next be checked and persists that state. activate starts a one-month
 * window ending at expiresAt and schedules a check at its midpoint. Long.MIN_VALUE in both fields
 * means no window is active. needsRevalidation and isNextCheckDue compare the system clock against
 * these times and also treat a clock far earlier than expected as due. The stored machine id ties
 * the state to one build release id. write and read persist every field under short keys.
 */
package nortania;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public final class LicenseStatus2 implements Persistable {
    /**
     * Demo means an unlimited license whose status has an expiry set.
     */
    public static boolean isDemoLicense(final LicenseStatus2 status, final License license) {
        return license.isUnlimited() && status.getExpiry() != null;
    }

    public static String getProductType(final LicenseStatus2 status, final License license) {
        // Returns null when either argument is null.
        if (status == null || license == null) {
            return null;
        }

        if (isDemoLicense(status, license)) {
            return "commercial-demo";
        } else {
            return license.getEditionKind();
        }
    }

    // 31 days in milliseconds
    private static final long ONE_MONTH = 2678400000L;

    /**
     * Storage keys shared by write and read; changing one makes earlier saved values unreadable
     * under it.
     */
    private static final String EXPIRE = "eUT";

    private static final String NEXT_CHECK_TIME = "nRT";

    private static final String LAST_CHECK_TIME = "lLCT";

    private static final String MACHINE_ID = "eV";

    private static final String USER_ID = "uid";

    /**
     * Long.MIN_VALUE means deactivated. 0 is the field default and means the value was never set
     * (see isUnset).
     */
    private long expiresAt;
    private long halfwayTime;
    /**
     * Only read and written by persistence here.
     */
    private long lastCheckTime;

    private String machineId;

    private String userId;

    public LicenseStatus2() {
    }

    public Date getExpiry() {
        if (this.expiresAt == Long.MIN_VALUE) {
            return null;
        }

        return new Date(this.expiresAt);
    }

    /**
     * expiresAt is set before midpoint because midpoint reads it. At time T, expiry is T +
     * 2678400000 and the halfway check is T + 1339200000, that is 15.5 days later.
     */
    public void activate(final boolean set, @NotNull final BuildInfo2 machine) {
        if (set) {
            final long currentTime = System.currentTimeMillis();
            this.expiresAt = currentTime + ONE_MONTH;
            this.halfwayTime = midpoint(currentTime);
        } else {
            this.expiresAt = Long.MIN_VALUE;
            this.halfwayTime = Long.MIN_VALUE;
        }

        // The release id is recorded in both branches, so deactivating also binds the state to
        // this machine.
        this.machineId = machine.getReleaseId();
    }

    /**
     * A machine id that differs from the release id has a side effect: the status is reactivated
     * with a fresh month and false is returned.
     */
    public boolean needsRevalidation(@NotNull final BuildInfo2 machine) {
        if (!CompareUtils.nullSafeEquals(this.machineId, machine.getReleaseId())) {
            // A different machine resets the status.
            this.activate(true, machine);

            return false;
        }

        if (this.expiresAt == Long.MIN_VALUE) {
            return false;
        }

        final long currentTime = System.currentTimeMillis();
        if (currentTime > this.expiresAt || // Already out-dated.
            currentTime < this.expiresAt - ONE_MONTH) { // System clock was set back.
            return true;
        }

        return false;
    }

    public boolean isNextCheckDue() {
        if (this.halfwayTime == Long.MIN_VALUE) {
            return false; // The license is not even activated.
        }

        final long currentTime = System.currentTimeMillis();
        if (currentTime > this.halfwayTime) {
            return true;
        }

        // halfwayTime minus a month is half a month before activation. The clock can therefore
        // read up to 15.5 days earlier than activation before a check is forced.
        if (currentTime < this.halfwayTime - ONE_MONTH) { // System clock was set back.
            return true;
        }

        return false;
    }

    public void resetCheckTime() {
        // Schedules the next check halfway between now and the existing expiry; with 10 days left,
        // the check falls 5 days from now.
        this.halfwayTime = this.midpoint(System.currentTimeMillis());
    }

    /**
     * Zero appears when the object was never activated and read found no stored value, since read
     * falls back to the current fields.
     */
    public boolean isUnset() {
        return this.expiresAt == 0 || this.halfwayTime == 0;
    }

    private long midpoint(final long start) {
        final long end = this.expiresAt;
        // Computes the midpoint between start and the current expiry as start plus half the
        // difference.
        return start + (end - start) / 2;
    }

    @Override
    public void write(@NotNull final ValueWriter target) {
        target.setLong(EXPIRE, this.expiresAt);
        target.setLong(NEXT_CHECK_TIME, this.halfwayTime);
        target.setLong(LAST_CHECK_TIME, this.lastCheckTime);
        target.setString(MACHINE_ID, this.machineId);
        target.setString(USER_ID, this.userId);
    }

    @Override
    public void read(@NotNull final ValueReader source) throws StorageException {
        this.expiresAt = source.getLong(EXPIRE, this.expiresAt);
        this.halfwayTime = source.getLong(NEXT_CHECK_TIME, this.halfwayTime);
        this.lastCheckTime = source.getLong(LAST_CHECK_TIME, this.lastCheckTime);
        // Unlike the other fields, a missing machine id reads as null. needsRevalidation then sees
        // a mismatch unless the release id is also null.
        this.machineId = source.getString(MACHINE_ID, (String)null);
        this.userId = source.getString(USER_ID, this.userId);
    }
}
