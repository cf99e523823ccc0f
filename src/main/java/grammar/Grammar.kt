/*
 * Sealed root type of grammar nodes; subclasses share its package and module.
 */
package grammar

sealed class Grammar
