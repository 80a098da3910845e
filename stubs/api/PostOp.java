/*
 * Part of the hospital web API stand-in (see HospitalApi): post-operative care plans.
 */
package api;

final class PostOp {

    private PostOp() {
    }

    static void register(HospitalApi api) {
    }
}
