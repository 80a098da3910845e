/*
 * Part of the hospital web API stand-in (see HospitalApi): feedback with an optional attachment.
 */
package api;

final class Feedback {

    private Feedback() {
    }

    static void register(HospitalApi api) {
    }
}
