/**
 * Three strategy profiles, from textbook play to varying levels of aggression.
 */
enum Profile {
    TEXTBOOK, MAXIMUM_AGGRESSION, SELECTIVE_AGGRESSION
}
