package mapping;

/**
 * The data mapper that SimpleProvider kind 2 supplies lazily; each call of the provider gives a
 * new instance, so holders of one mapper share nothing with others.
 */
public final class DataMapper {
}
