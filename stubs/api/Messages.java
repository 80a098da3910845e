/*
 * Part of the hospital web API stand-in (see HospitalApi): the patient's messages.
 */
package api;

final class Messages {

    private Messages() {
    }

    static void register(HospitalApi api) {
    }
}
