/*
 * Empty abstract class with no fields, methods or declared supertypes.
 */
package com.example.new_file_manager;

public abstract class MarkerBaseO
{
}
