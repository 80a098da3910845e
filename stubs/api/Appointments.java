/*
 * Part of the hospital web API stand-in (see HospitalApi): appointments: locations, doctors, their
 * free slots and booking.
 */
package api;

final class Appointments {

    private Appointments() {
    }

    static void register(HospitalApi api) {
    }
}
