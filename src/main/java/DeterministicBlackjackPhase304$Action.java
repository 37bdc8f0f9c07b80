/**
 * Player decisions; NONE appears where no action is recorded.
 */
enum Action {
    HIT, STAND, DOUBLE, SPLIT, NONE
}
