/*
 * Part of the hospital web API stand-in (see HospitalApi): the patient's profile and photo.
 */
package api;

final class Profile {

    private Profile() {
    }

    static void register(HospitalApi api) {
    }
}
