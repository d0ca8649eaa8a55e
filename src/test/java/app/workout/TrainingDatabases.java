package app.workout;

import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: closes the app's database singleton and forgets it, so that the next test, which
 * gets a fresh app, opens a fresh database.
 */
public final class TrainingDatabases {

    public static void forget() {
        TrainingDatabase database = ReflectionHelpers.getStaticField(TrainingDatabase.class, "instance");
        if (database != null) {
            database.close();
        }
        ReflectionHelpers.setStaticField(TrainingDatabase.class, "instance", null);
    }
}
